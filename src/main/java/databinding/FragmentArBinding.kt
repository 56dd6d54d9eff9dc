/*
 * Connects the AR layout's position label to ArViewModel and exposes the preview view for the
 * camera. One flag marks a pending binding: setting viewModel sets it and asks for a rebind, and
 * executeBindings clears it and copies the position text, which ArViewModel fixes at construction,
 * so nothing is observed.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.camera.view.PreviewView
import androidx.core.view.ViewCompat
import androidx.databinding.ViewDataBinding
import com.galmevia.android.sputnik.R
import com.galmevia.android.sputnik.v4.ui.ar.ArViewModel

/**
 * Binding of layout fragment_ar, written by hand: the view model's position is shown as text over
 * the camera preview.
 */
class FragmentArBinding private constructor(root: View) : ViewDataBinding(null as Any?, root, 0) {

    companion object {
        fun inflate(inflater: LayoutInflater) =
            FragmentArBinding(inflater.inflate(R.layout.fragment_ar, null, false))
    }

    val previewView: PreviewView = ViewCompat.requireViewById(root, R.id.preview_view)
    private val tvPosition: TextView = ViewCompat.requireViewById(root, R.id.tv_position)

    /**
     * Starts set so the first binding fills the label; a null view model leaves it empty.
     */
    private var dirty = true

    var viewModel: ArViewModel? = null
        set(value) {
            field = value
            invalidateAll()
        }

    init {
        setRootTag(root)
    }

    override fun executeBindings() {
        synchronized(this) { dirty = false }
        tvPosition.text = viewModel?.position
    }

    override fun hasPendingBindings(): Boolean = synchronized(this) { dirty }

    override fun invalidateAll() {
        synchronized(this) { dirty = true }
        requestRebind()
    }

    /** Nothing observable is bound. */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    /** No BR ids are generated here: the view model is set through its property. */
    override fun setVariable(variableId: Int, value: Any?): Boolean = false
}
