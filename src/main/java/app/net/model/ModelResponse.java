/*
 * ApiResult subtype whose payload is typed as an AdVideoInfo, adding no members.
 */
package app.net.model;

import app.core.ApiResult;
import app.live.model.AdVideoInfo;

public class ModelResponse extends ApiResult<AdVideoInfo> {
}
