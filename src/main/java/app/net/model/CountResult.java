/*
 * ApiResult subtype whose payload is typed as a PlayState, adding no members.
 */
package app.net.model;

import app.core.ApiResult;
import app.live.model.PlayState;

public class CountResult extends ApiResult<PlayState> {

}
