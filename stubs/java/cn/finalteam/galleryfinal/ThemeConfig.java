/* Stand-in for the GalleryFinal library (not served by any registry): colours and icons of the gallery screens. */
package cn.finalteam.galleryfinal;

/**
 * Setters left uncalled leave 0 in this stub, which is a transparent colour or no icon resource,
 * unlike GalleryFinal, whose builder starts from its own default colours and icons.
 */
public class ThemeConfig {

    final int titleBarBgColor;
    final int titleBarTextColor;
    final int titleBarIconColor;
    final int fabNornalColor;
    final int fabPressedColor;
    final int checkNornalColor;
    final int checkSelectedColor;
    final int iconBack;
    final int iconRotate;
    final int iconCrop;
    final int iconCamera;

    private ThemeConfig(Builder b) {
        titleBarBgColor = b.titleBarBgColor;
        titleBarTextColor = b.titleBarTextColor;
        titleBarIconColor = b.titleBarIconColor;
        fabNornalColor = b.fabNornalColor;
        fabPressedColor = b.fabPressedColor;
        checkNornalColor = b.checkNornalColor;
        checkSelectedColor = b.checkSelectedColor;
        iconBack = b.iconBack;
        iconRotate = b.iconRotate;
        iconCrop = b.iconCrop;
        iconCamera = b.iconCamera;
    }

    public static class Builder {
        private int titleBarBgColor;
        private int titleBarTextColor;
        private int titleBarIconColor;
        private int fabNornalColor;
        private int fabPressedColor;
        private int checkNornalColor;
        private int checkSelectedColor;
        private int iconBack;
        private int iconRotate;
        private int iconCrop;
        private int iconCamera;

        public Builder setTitleBarBgColor(int color) {
            titleBarBgColor = color;
            return this;
        }

        public Builder setTitleBarTextColor(int color) {
            titleBarTextColor = color;
            return this;
        }

        public Builder setTitleBarIconColor(int color) {
            titleBarIconColor = color;
            return this;
        }

        public Builder setFabNornalColor(int color) {
            fabNornalColor = color;
            return this;
        }

        public Builder setFabPressedColor(int color) {
            fabPressedColor = color;
            return this;
        }

        public Builder setCheckNornalColor(int color) {
            checkNornalColor = color;
            return this;
        }

        public Builder setCheckSelectedColor(int color) {
            checkSelectedColor = color;
            return this;
        }

        public Builder setIconBack(int resId) {
            iconBack = resId;
            return this;
        }

        public Builder setIconRotate(int resId) {
            iconRotate = resId;
            return this;
        }

        public Builder setIconCrop(int resId) {
            iconCrop = resId;
            return this;
        }

        public Builder setIconCamera(int resId) {
            iconCamera = resId;
            return this;
        }

        public ThemeConfig build() {
            return new ThemeConfig(this);
        }
    }
}
