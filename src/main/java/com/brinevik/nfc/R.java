package com.brinevik.nfc;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f020114;
        public static final int nfc_waiting_bg=0x7f02022b;
        public static final int nfc_waiting_card=0x7f02022c;
        public static final int nfc_waiting_close=0x7f02022d;
        public static final int nfc_waiting_phone=0x7f02022e;
        public static final int waiting_dialog_bg_shap=0x7f020372;
    }
    public static final class layout {
        public static final int nfc_waiting_dialog=0x7f04009c;
        public static final int waiting_dialog=0x7f0400dc;
    }
    public static final class string {
        public static final int app_name=0x7f090081;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0b000b;
        public static final int AppTheme=0x7f0b008d;
        public static final int MyProgressDialog=0x7f0b00c8;
    }
    public static final class id {
        public static final int nfc_waiting_iv_card=0x7f0f044a;
        public static final int nfc_waiting_iv_close=0x7f0f0449;
    }
}
