package com.ads.tuyooads;

public final class R {
    private R() {
    }

    public static final class string {
        //库中资源
        public static final int app_name = 2131361838;

        private string() {
        }
    }
}
