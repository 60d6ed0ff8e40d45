package unnamed;

import android.view.View;

public abstract class ViewTreeOwnerKt {
  /**
   * Stores the owner as a tag on the view under view_tree_saved_state_registry_owner. The view
   * must not be null; the owner may be.
   */
  public static final void setViewTreeSavedStateRegistryOwner(View $this$setViewTreeSavedStateRegistryOwner, SavedStateRegistryOwner savedStateRegistryOwner) {
    Checks.checkNotNullParameter($this$setViewTreeSavedStateRegistryOwner, "<this>");
    $this$setViewTreeSavedStateRegistryOwner.setTag(ViewIds.view_tree_saved_state_registry_owner, savedStateRegistryOwner);
  }
}
