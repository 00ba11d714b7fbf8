/* Stand-in for the GalleryFinal library (not served by any registry): what a pick may do (count, crop, edit...). */
package cn.finalteam.galleryfinal;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds pick options set on its Builder; unset flags stay false and sizes 0, and GalleryFinal's
 * pick reads a maximum of 0 as no limit and crops only when edit, crop and force crop are all
 * true.
 */
public class FunctionConfig {

    final boolean enableEdit;
    final boolean enableCrop;
    final boolean enableRotate;
    final boolean rotateReplaceSource;
    final boolean cropReplaceSource;
    final boolean cropSquare;
    final boolean forceCrop;
    final boolean forceCropEdit;
    final boolean enableCamera;
    final boolean enablePreview;
    final int cropWidth;
    final int cropHeight;
    final int mutiSelectMaxSize;
    final List<PhotoInfo> selected;

    private FunctionConfig(Builder b) {
        enableEdit = b.enableEdit;
        enableCrop = b.enableCrop;
        enableRotate = b.enableRotate;
        rotateReplaceSource = b.rotateReplaceSource;
        cropReplaceSource = b.cropReplaceSource;
        cropSquare = b.cropSquare;
        forceCrop = b.forceCrop;
        forceCropEdit = b.forceCropEdit;
        enableCamera = b.enableCamera;
        enablePreview = b.enablePreview;
        cropWidth = b.cropWidth;
        cropHeight = b.cropHeight;
        mutiSelectMaxSize = b.mutiSelectMaxSize;
        // A copy, so later changes to the caller's list do not reach the config; no list gives an
        // empty one.
        selected = b.selected == null ? new ArrayList<PhotoInfo>() : new ArrayList<PhotoInfo>(b.selected);
    }

    public static class Builder {
        private boolean enableEdit;
        private boolean enableCrop;
        private boolean enableRotate;
        private boolean rotateReplaceSource;
        private boolean cropReplaceSource;
        private boolean cropSquare;
        private boolean forceCrop;
        private boolean forceCropEdit;
        private boolean enableCamera;
        private boolean enablePreview;
        private int cropWidth;
        private int cropHeight;
        private int mutiSelectMaxSize;
        private List<PhotoInfo> selected;

        public Builder setEnableEdit(boolean enable) {
            enableEdit = enable;
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            enableCrop = enable;
            return this;
        }

        public Builder setEnableRotate(boolean enable) {
            enableRotate = enable;
            return this;
        }

        public Builder setRotateReplaceSource(boolean replace) {
            rotateReplaceSource = replace;
            return this;
        }

        public Builder setCropReplaceSource(boolean replace) {
            cropReplaceSource = replace;
            return this;
        }

        public Builder setCropSquare(boolean square) {
            cropSquare = square;
            return this;
        }

        public Builder setForceCrop(boolean force) {
            forceCrop = force;
            return this;
        }

        public Builder setForceCropEdit(boolean edit) {
            forceCropEdit = edit;
            return this;
        }

        public Builder setEnableCamera(boolean enable) {
            enableCamera = enable;
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            enablePreview = enable;
            return this;
        }

        public Builder setCropWidth(int width) {
            cropWidth = width;
            return this;
        }

        public Builder setCropHeight(int height) {
            cropHeight = height;
            return this;
        }

        public Builder setMutiSelectMaxSize(int maxSize) {
            mutiSelectMaxSize = maxSize;
            return this;
        }

        public Builder setSelected(List<PhotoInfo> selected) {
            this.selected = selected;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
