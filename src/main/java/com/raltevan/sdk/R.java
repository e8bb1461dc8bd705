package com.raltevan.sdk;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int axisbank = 2131230870;
        public static final int ic_launcher = 2131231146;
        public static final int ic_progressing = 2131231216;
        public static final int payswiff = 2131231375;
        public static final int rblbank = 2131231419;

        private drawable() {
        }
    }

    public static final class raw {
        public static final int beep = 2131689472;
        public static final int click1 = 2131689473;

        private raw() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755053;
        public static final int app_name_config = 2131755054;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131820557;
        public static final int AppTheme = 2131820558;
        public static final int TransparentProgressDialog = 2131820967;

        private style() {
        }
    }
}
