// Stand-in for Glide's RequestOptions (minified name d.b.a.t.e_2): extends the served
// com.bumptech.glide.request.RequestOptions.
package d.b.a.t;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

public class e_2 extends RequestOptions {

    /** circleCropTransform */
    public static e_2 d() {
        // Builds a new options object on each call that is neither shared nor auto-cloning, unlike
        // Glide, whose circleCropTransform returns one cached instance made with
        // circleCrop().autoClone().
        return (e_2) new e_2().circleCrop();
    }

    /** apply */
    public e_2 a(RequestOptions other) {
        return (e_2) apply(other);
    }

    /** autoClone */
    public e_2 b() {
        return (e_2) autoClone();
    }

    /** centerCrop */
    public e_2 c() {
        return (e_2) centerCrop();
    }

    /** decode */
    public e_2 f(Class<?> resourceClass) {
        return (e_2) decode(resourceClass);
    }

    /** diskCacheStrategy */
    public e_2 h(DiskCacheStrategy strategy) {
        return (e_2) diskCacheStrategy(strategy);
    }

    /** dontTransform */
    public e_2 j() {
        return (e_2) dontTransform();
    }

    /** downsample */
    public e_2 k(DownsampleStrategy strategy) {
        return (e_2) downsample(strategy);
    }

    /** lock */
    public e_2 N() {
        return (e_2) lock();
    }

    /** optionalCenterCrop */
    public e_2 O() {
        return (e_2) optionalCenterCrop();
    }

    /** optionalCenterInside */
    public e_2 P() {
        return (e_2) optionalCenterInside();
    }

    /** optionalFitCenter */
    public e_2 Q() {
        return (e_2) optionalFitCenter();
    }

    /** override(int, int) */
    public e_2 T(int width, int height) {
        return (e_2) override(width, height);
    }

    /** placeholder(int) */
    public e_2 U(int resourceId) {
        return (e_2) placeholder(resourceId);
    }

    /** priority */
    public e_2 V(Priority priority) {
        return (e_2) priority(priority);
    }

    /** set */
    public <T> e_2 Y(Option<T> option, T value) {
        return (e_2) set(option, value);
    }

    /** signature */
    public e_2 Z(Key signature) {
        return (e_2) signature(signature);
    }

    /** sizeMultiplier */
    public e_2 b0(float sizeMultiplier) {
        return (e_2) sizeMultiplier(sizeMultiplier);
    }

    /** skipMemoryCache */
    public e_2 c0(boolean skip) {
        return (e_2) skipMemoryCache(skip);
    }

    /** transform(Transformation) */
    public e_2 d0(Transformation<Bitmap> transformation) {
        return (e_2) transform(transformation);
    }

    /** useUnlimitedSourceGeneratorsPool */
    public e_2 h0(boolean flag) {
        return (e_2) useUnlimitedSourceGeneratorsPool(flag);
    }
}
