package com.sollero.progressbutton;

public final class R {
    public R() {
    }

    public static final class attr {
        public static final int buttonText = 2130968654;
        public static final int buttonTextColor = 2130968655;
        public static final int buttonTextSize = 2130968656;
        public static final int matProg_barColor = 2130968881;
        public static final int matProg_barSpinCycleTime = 2130968882;
        public static final int matProg_barWidth = 2130968883;
        public static final int matProg_circleRadius = 2130968884;
        public static final int matProg_fillRadius = 2130968885;
        public static final int matProg_linearProgress = 2130968886;
        public static final int matProg_progressIndeterminate = 2130968887;
        public static final int matProg_rimColor = 2130968888;
        public static final int matProg_rimWidth = 2130968889;
        public static final int matProg_spinSpeed = 2130968890;
        public static final int progressColor = 2130968934;
        public static final int progressWidth = 2130968935;

        public attr() {
        }
    }

    public static final class id {
        public static final int component_progress_button_loading = 2131296385;
        public static final int component_progress_button_text_view = 2131296386;

        public id() {
        }
    }

    public static final class layout {
        public static final int compoenent_progress_button = 2131427388;

        public layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131558486;
        public static final int default_progressbar = 2131558526;

        public string() {
        }
    }

    public static final class styleable {
        public static final int[] ProgressButtonComponent = new int[]{2130968654, 2130968655, 2130968656, 2130968934, 2130968935};
        public static final int ProgressButtonComponent_buttonText = 0;
        public static final int ProgressButtonComponent_buttonTextColor = 1;
        public static final int ProgressButtonComponent_buttonTextSize = 2;
        public static final int ProgressButtonComponent_progressColor = 3;
        public static final int ProgressButtonComponent_progressWidth = 4;
        public static final int[] ProgressWheel = new int[]{2130968881, 2130968882, 2130968883, 2130968884, 2130968885, 2130968886, 2130968887, 2130968888, 2130968889, 2130968890};
        public static final int ProgressWheel_matProg_barColor = 0;
        public static final int ProgressWheel_matProg_barSpinCycleTime = 1;
        public static final int ProgressWheel_matProg_barWidth = 2;
        public static final int ProgressWheel_matProg_circleRadius = 3;
        public static final int ProgressWheel_matProg_fillRadius = 4;
        public static final int ProgressWheel_matProg_linearProgress = 5;
        public static final int ProgressWheel_matProg_progressIndeterminate = 6;
        public static final int ProgressWheel_matProg_rimColor = 7;
        public static final int ProgressWheel_matProg_rimWidth = 8;
        public static final int ProgressWheel_matProg_spinSpeed = 9;

        public styleable() {
        }
    }
}
