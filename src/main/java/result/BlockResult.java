package result;

import app.core.ApiResult;

/** The reply of a block or unblock request. */
public class BlockResult extends ApiResult<Object> {
}
