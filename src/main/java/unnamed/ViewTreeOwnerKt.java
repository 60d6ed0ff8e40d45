/*
 * Stores a SavedStateRegistryOwner in a view's tag under view_tree_saved_state_registry_owner. A
 * null view throws NullPointerException, while a null owner is stored as is.
 */
package unnamed;

import android.view.View;

import androidx.core.util.ObjectsCompat;
import androidx.savedstate.SavedStateRegistryOwner;

public abstract class ViewTreeOwnerKt {
  public static final void setViewTreeSavedStateRegistryOwner(View view, SavedStateRegistryOwner savedStateRegistryOwner) {
    ObjectsCompat.requireNonNull(view, "view");
    view.setTag(R.id.view_tree_saved_state_registry_owner, savedStateRegistryOwner);
  }
}
