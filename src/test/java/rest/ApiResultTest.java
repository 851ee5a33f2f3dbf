package rest;

import org.json.JSONObject;
import org.junit.Test;

import app.core.ApiResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The feed module's API result contract: ret/msg/req_id, success only for ret 0. */
public class ApiResultTest {

    @Test
    public void commonFieldsDecideSuccess() throws Exception {
        ApiResult<Object> ok = new ApiResult<>();
        ok.parse(new JSONObject("{\"ret\":0,\"msg\":\"\",\"req_id\":\"r1\",\"data\":{}}"));
        assertTrue(ok.isSuccess());
        assertEquals("r1", ok.getReqId());

        ApiResult<Object> failed = new ApiResult<>();
        failed.parseCommon(new JSONObject("{\"ret\":26,\"msg\":\"slow down\"}"));
        assertFalse(failed.isSuccess());
        assertEquals(26, failed.getCode());
        assertEquals("slow down", failed.getMessage());
    }

    @Test
    public void replyWithoutStatusIsNotSuccess() throws Exception {
        ApiResult<Object> result = new ApiResult<>();
        result.parse(new JSONObject("{\"data\":[]}"));
        assertFalse(result.isSuccess());
        assertNull(result.getMsg());
    }
}
