package com.meltara.speech.voicereadsdk.bean.resp;

import java.util.List;

public class LiveVideoDataInfo {
    public int imPollMilliseconds;
    public List<ImListDTO> imList;
    public OverPageResult.NumMapDTO numMap;

    public int getImPollMilliseconds() {
        return imPollMilliseconds;
    }

    public List<ImListDTO> getImList() {
        return imList;
    }

    public OverPageResult.NumMapDTO getNumMap() {
        return numMap;
    }

    public static class ImListDTO {
        public String msgId;
        public String msg;
        public int msgType;
        public String nickname;

        public String getMsgId() {
            return msgId;
        }

        public String getMsg() {
            return msg;
        }

        public int getMsgType() {
            return msgType;
        }

        public String getNickname() {
            return nickname;
        }

    }

}
