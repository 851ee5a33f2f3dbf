package app.net.model;

import org.json.JSONObject;

import app.core.ApiResult;

/** The reply of the item detail call: the item's "data" object as the server sent it. */
public class ArticleDetail extends ApiResult<JSONObject> {
}
