package org.mitre.ascv;

public final class R {
    private R() {}

    public static final class attr {
        public static final int ascv_defaultSelection = 0x7f03003c;
        public static final int ascv_equalWidth = 0x7f03003d;
        public static final int ascv_identifier = 0x7f03003e;
        public static final int ascv_items = 0x7f03003f;
        public static final int ascv_selectedColor = 0x7f030040;
        public static final int ascv_selectedTextColor = 0x7f030041;
        public static final int ascv_stretch = 0x7f030042;
        public static final int ascv_unselectedColor = 0x7f030043;
        public static final int ascv_unselectedTextColor = 0x7f030044;
        public static final int ascv_values = 0x7f030045;

        private attr() {}
    }

    public static final class color {
        public static final int default_ascv_selected_color = 0x7f050079;
        public static final int default_ascv_unselected_color = 0x7f05007a;

        private color() {}
    }

    public static final class drawable {
        public static final int left_option = 0x7f070185;
        public static final int left_option_selected = 0x7f070186;
        public static final int middle_option = 0x7f0701cc;
        public static final int middle_option_selected = 0x7f0701cd;
        public static final int right_option = 0x7f07037f;
        public static final int right_option_selected = 0x7f070380;

        private drawable() {}
    }

    public static final class styleable {
        public static final int[] MultipleSelectionButton = { 0x7f03003c, 0x7f03003d, 0x7f03003e, 0x7f03003f, 0x7f030040,
                0x7f030041, 0x7f030042, 0x7f030043, 0x7f030044, 0x7f030045 };
        public static final int MultipleSelectionButton_ascv_defaultSelection = 0;
        public static final int MultipleSelectionButton_ascv_equalWidth = 1;
        public static final int MultipleSelectionButton_ascv_identifier = 2;
        public static final int MultipleSelectionButton_ascv_items = 3;
        public static final int MultipleSelectionButton_ascv_selectedColor = 4;
        public static final int MultipleSelectionButton_ascv_selectedTextColor = 5;
        public static final int MultipleSelectionButton_ascv_stretch = 6;
        public static final int MultipleSelectionButton_ascv_unselectedColor = 7;
        public static final int MultipleSelectionButton_ascv_unselectedTextColor = 8;
        public static final int MultipleSelectionButton_ascv_values = 9;

        private styleable() {}
    }
}
