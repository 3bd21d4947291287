package com.talrovel.librarycalendar;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int bg_canlendar_grid_item = 2131230976;
        public static int calendar_date_shape_circle_green = 2131231071;
        public static int calendar_date_shape_circle_transparent = 2131231072;
        public static int calender_1 = 2131231080;
        public static int calender_2 = 2131231081;
        public static int calender_3 = 2131231082;
        public static int calender_4 = 2131231083;
        public static int selector_active_calendar_grid_item = 2131232978;
        public static int selector_calendar_grid_item = 2131232985;

        private drawable() {
        }
    }

    public static final class id {
        public static int fl_content = 2131297116;
        public static int gv_calendar = 2131297180;
        public static int menu_multi = 2131298684;
        public static int menu_single = 2131298686;
        public static int tv_day = 2131299879;
        public static int tv_lunar_day = 2131299934;
        public static int tv_month = 2131299947;
        public static int viewpager = 2131300228;

        private id() {
        }
    }

    public static final class layout {
        public static int fragment_calendar = 2131493357;
        public static int fragment_calendar_viewpager = 2131493358;
        public static int item_calendar = 2131493447;

        private layout() {
        }
    }

    public static final class menu {
        public static int menu_im = 2131623936;

        private menu() {
        }
    }

    public static final class string {
        public static int app_name = 2131886122;

        private string() {
        }
    }
}
