/*
 * ApiResult subtype whose payload is typed as a LiveCardPlaceholder, adding no members.
 */
package app.net.model;

import app.core.ApiResult;
import app.live.model.LiveCardPlaceholder;

public class UserResult extends ApiResult<LiveCardPlaceholder> {
}
