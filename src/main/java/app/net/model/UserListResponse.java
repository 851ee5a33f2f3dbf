/*
 * ApiResult subtype whose payload is typed as a list of BlurTransformation.
 */
package app.net.model;

import java.util.List;

import app.core.ApiResult;
import app.live.model.BlurTransformation;

public class UserListResponse extends ApiResult<List<BlurTransformation>> {
}
