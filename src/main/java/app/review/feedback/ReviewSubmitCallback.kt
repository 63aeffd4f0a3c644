package app.review.feedback

import net.wellavik.empresas.commons.legacycode.api.models.Result
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

/**
 * Review Server Api Callback
 * Dismissing View after success or failure
 */
class ReviewSubmitCallback(private val state: ReviewSubmitState) : Callback<Result<*>> {
    /**
     * The view is dismissed either way; both the server reply and any error are ignored.
     */
    override fun failure(error: RetrofitError) = state.view.dismiss()
    override fun success(result: Result<*>, response: Response) = state.view.dismiss()
}
