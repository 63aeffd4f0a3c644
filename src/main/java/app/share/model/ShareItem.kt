/*
 * Parcelable holder for a Uri and an optional label, so the pair can be passed between Android
 * components. writeToParcel writes uri and then label, and the creator reads them back in that
 * same order, which both sides must keep.
 */
package app.share.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

class ShareItem(var uri: Uri, var label: String?) : Parcelable {

    private class ShareItemCreator : Parcelable.Creator<ShareItem> {
        override fun createFromParcel(parcel: Parcel) =
                ShareItem(
                        parcel.readParcelable(ShareItem::class.java.classLoader)!!,
                        parcel.readString())

        override fun newArray(size: Int): Array<ShareItem?> = arrayOfNulls(size)

    }

    companion object {
        @JvmField
        val CREATOR : Parcelable.Creator<ShareItem> = ShareItemCreator()
    }

    /**
     * 0 because the object holds no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(uri, flags)
        dest.writeString(label)
    }
}
