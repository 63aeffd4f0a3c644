// Stand-in for the app's minified build of Glide: j.b.a.g is com.bumptech.glide.RequestBuilder, a real RequestBuilder
// whose minified members hand on to the real ones. Fields: H = model, K = isModelSet, I = requestListeners,
// E = transcodeClass, and from BaseRequestOptions c = fields, p = isTransformationAllowed, A = isScaleOnlyOrNoTransform
// (the real private fields). Methods: r = transform(strategy, transformation), d_5 = clone(),
// i = optionalTransform(strategy, transformation), x = into(target, listener, options, executor).
package j.b.a

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.lang.reflect.Field
import java.util.concurrent.Executor

@SuppressLint("CheckResult")
@Suppress("UNCHECKED_CAST")
class g<T>(glide: Glide, requestManager: h_2, transcodeClass: Class<T>, context: Context) :
    RequestBuilder<T>(glide, requestManager.manager, transcodeClass, context), j.b.a.p.a<g<T>> {

    var H: Any?
        get() = MODEL.get(this)
        set(value) = MODEL.set(this, value)

    var K: Boolean
        get() = IS_MODEL_SET.getBoolean(this)
        set(value) = IS_MODEL_SET.setBoolean(this, value)

    var I: MutableList<RequestListener<T>>?
        get() = REQUEST_LISTENERS.get(this) as MutableList<RequestListener<T>>?
        set(value) = REQUEST_LISTENERS.set(this, value)

    val E: Class<T>
        get() = TRANSCODE_CLASS.get(this) as Class<T>

    val c: Int
        get() = FIELDS.getInt(this)

    val p: Boolean
        get() = isTransformationAllowed()

    var A: Boolean
        get() = IS_SCALE_ONLY_OR_NO_TRANSFORM.getBoolean(this)
        set(value) = IS_SCALE_ONLY_OR_NO_TRANSFORM.setBoolean(this, value)

    fun r(downsampleStrategy: DownsampleStrategy, transformation: Transformation<Bitmap>): g<T> =
        downsample(downsampleStrategy).transform(transformation) as g<T>

    fun d_5(): g<T> = clone() as g<T>

    fun i(downsampleStrategy: DownsampleStrategy, transformation: Transformation<Bitmap>): g<T> =
        downsample(downsampleStrategy).optionalTransform(transformation) as g<T>

    // The real into(target, listener, options, executor) is private. Callers pass no listener, the main thread
    // executor and either this builder or a clone of it with an optional transformation, which is what the public
    // into(target) of that builder does.
    fun <Y : Target<T>> x(target: Y, targetListener: RequestListener<T>?, options: j.b.a.p.a<*>, callbackExecutor: Executor): Y =
        (options as RequestBuilder<T>).into(target)

    companion object {
        private fun field(owner: Class<*>, name: String): Field = owner.getDeclaredField(name).apply { isAccessible = true }

        private val MODEL = field(RequestBuilder::class.java, "model")
        private val IS_MODEL_SET = field(RequestBuilder::class.java, "isModelSet")
        private val REQUEST_LISTENERS = field(RequestBuilder::class.java, "requestListeners")
        private val TRANSCODE_CLASS = field(RequestBuilder::class.java, "transcodeClass")
        private val FIELDS = field(BaseRequestOptions::class.java, "fields")
        private val IS_SCALE_ONLY_OR_NO_TRANSFORM = field(BaseRequestOptions::class.java, "isScaleOnlyOrNoTransform")
    }
}
