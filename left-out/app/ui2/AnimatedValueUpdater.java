// Left out of src/main/java/app/ui2/AnimatedValueUpdater.java: the default kind animates the alpha
// of a library dropdown controller's content view (material internals); only library code made it.
import app.autocomplete.AutoCompleteController;

		/**
		 * The animated value must be a Float, or the cast throws.
		 */
		default:
			((AutoCompleteController)owner).contentView.setAlpha((Float)animator.getAnimatedValue());
			break;
