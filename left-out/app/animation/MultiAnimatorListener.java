// Left out of the build: the library-only branches of MultiAnimatorListener, moved here word for word
// from src/main/java/app/animation/MultiAnimatorListener.java. They reach library internals that the app does not use.
import android.content.res.ColorStateList;
import androidx.appcompat.widget.ActionBarOverlayLayout;
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import autocomplete.AutoCompleteController;
import chip.ChipItem;
import chip.ChipState;
import chipgroup.ChipGroup;
import graphics.ChipViewUtils;
import presenter.ViewPresenter;
import app.util.StringUtils;
import java.util.ArrayList;

            /**
             * Both reset branches clear the stored top animator and the fling flag, so the overlay
             * layout no longer holds that animator or counts itself as animating for a fling.
             */
            case 0:
                ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout) target;
                actionBarOverlayLayout.mCurrentActionBarTopAnimator = null;
                actionBarOverlayLayout.mAnimatingForFling = false;
                return;

            case 0:
                ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout) target;
                actionBarOverlayLayout.mCurrentActionBarTopAnimator = null;
                actionBarOverlayLayout.mAnimatingForFling = false;
                return;

            case 1:
                ((ViewPresenter) target).onAnimationDone();
                /**
                 * The presenter is told first and the listener is then removed from this animator,
                 * so starting the same animator again later does not reach onAnimationDone through
                 * this listener.
                 */
                animator.removeListener(this);
                return;

            case 2:
                ChipGroup group1 = (ChipGroup) target;
                /**
                 * The loop walks a copy of chipItems, so the group's own list is not iterated
                 * while tints are applied.
                 */
                ArrayList list = new ArrayList(group1.chipItems);
                int size1 = list.size();
                while (i < size1) {
                    ColorStateList colorStateList = ((ChipItem) list.get(i)).state.tintList;
                    // Each chip with a non-null tint list applies it to the whole group, so when
                    // several chips carry one, the last in list order decides the result.
                    if (colorStateList != null) {
                        ChipViewUtils.setTintList(group1, colorStateList);
                    }
                    i++;
                }
                return;

            /**
             * Clearing currentAnimator drops the behavior's reference to its current animation.
             */
            case 9:
                ((HideBottomViewOnScrollBehavior) target).currentAnimator = null;
                return;

            case 11:
                /**
                 * A null target fails inside checkNotNull; any other target reaches throw null,
                 * which raises NullPointerException.
                 */
                StringUtils.checkNotNull(target);
                throw null;

            case 12:
                AutoCompleteController autoCompleteController = (AutoCompleteController) target;
                /**
                 * reset() runs before the controller's own animator is started again.
                 */
                autoCompleteController.reset();
                autoCompleteController.animator.start();
                return;

            case 2:
                ChipGroup group1 = (ChipGroup) target;
                ArrayList list = new ArrayList(group1.chipItems);
                int size1 = list.size();
                for (int i = 0; i < size1; i++) {
                    ChipState chipState = ((ChipItem) list.get(i)).state;
                    ColorStateList colorStateList = chipState.tintList;
                    if (colorStateList != null) {
                        // Here each tint list is resolved to one color for the chip's state set,
                        // with the list's default color as the fallback; again the last tinted
                        // chip wins.
                        ChipViewUtils.setTint(group1, colorStateList.getColorForState(chipState.stateSet, colorStateList.getDefaultColor()));
                    }
                }
                return;

            case 11:
                StringUtils.checkNotNull(target);
                throw null;
import com.google.android.material.transformation.ExpandableTransformationBehavior;

            /**
             * Only the cast and getClass() run, which fail on a wrong type or a null target;
             * nothing else is done.
             */
            default:
                ((ExpandableTransformationBehavior) target).getClass();
                return;
