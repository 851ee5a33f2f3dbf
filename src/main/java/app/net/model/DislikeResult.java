/*
 * ApiResult subtype whose payload is a raw org.json JSONObject, adding no members.
 */
package app.net.model;

import org.json.JSONObject;

import app.core.ApiResult;

public class DislikeResult extends ApiResult<JSONObject> {

}
