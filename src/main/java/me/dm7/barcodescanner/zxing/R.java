package me.dm7.barcodescanner.zxing;

/** Resource ids used by this library. */
public final class R
{
    private R() {}

    public static final class color
    {
        private color() {}

        public static final int viewfinder_border = 2131100165;
        public static final int viewfinder_laser = 2131100168;
        public static final int viewfinder_mask = 2131100169;
    }

    public static final class id
    {
        private id() {}

        public static final int camera_preview = 2131296606;
        public static final int view_finder_view = 2131298964;
    }

    public static final class integer
    {
        private integer() {}

        public static final int viewfinder_border_length = 2131361816;
        public static final int viewfinder_border_width = 2131361817;
    }

    public static final class layout
    {
        private layout() {}

        public static final int merge_camera_preview_view_finder = 2131493395;
    }
}
