/*
 * Holds two groups of client settings, each a string-only inner class reached through a getter and
 * setter pair on the outer object.
 */
package com.brinevik.mbank.psbc.android.entity;

public class ClientParamVo {
    private VoiceMenu voiceMenu;
    private RoomMenu youChuShiTang;

    public VoiceMenu getVoiceMenu() {
        return voiceMenu;
    }
    public RoomMenu getYouChuShiTang() {
        return youChuShiTang;
    }

    public void setVoiceMenu(VoiceMenu voiceMenu) {
        this.voiceMenu = voiceMenu;
    }
    public void setYouChuShiTang(RoomMenu youChuShiTang) {
        this.youChuShiTang = youChuShiTang;
    }

    /**
     * VoiceMenu and RoomMenu are non-static inner classes, so code that constructs one directly
     * needs an enclosing ClientParamVo instance.
     */
    public class VoiceMenu {
        /**
         * Flags and limits are kept as strings; any caller that needs a boolean or a number must
         * parse them.
         */
        private String isShow;
        private String clientType;
        private String voiceInputMaxTime;

        public String getClientType() {
            return clientType;
        }

        public String getIsShow() {
            return isShow;
        }

        public String getVoiceInputMaxTime() {
            return voiceInputMaxTime;
        }

        public void setClientType(String clientType) {
            this.clientType = clientType;
        }

        public void setIsShow(String isShow) {
            this.isShow = isShow;
        }

        public void setVoiceInputMaxTime(String voiceInputMaxTime) {
            this.voiceInputMaxTime = voiceInputMaxTime;
        }
    }

    public class RoomMenu {
        private String homePageYystMore;

        public String getHomePageYystMore() {
            return homePageYystMore;
        }

        public void setHomePageYystMore(String homePageYystMore) {
            this.homePageYystMore = homePageYystMore;
        }
    }
}
