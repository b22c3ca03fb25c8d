// MessageAdapter.layoutImage: the inlined pinch-zoom helper internals (gesture config, touch and
// swipe listeners, end action); left out, the image shows without zoom.
        AppController appController = new AppController(activity);
        /**
         * Inverted stays off and enabled on; this config object is handed to the touch listener
         * below and is not read anywhere else in this block.
         */
        GestureConfig config        = new GestureConfig();
        config.inverted = false;
        config.enabled = true;
        View targetView = previewViewHolder.card;
        /**
         * The null check runs before any listener is built, so a missing card throws
         * IllegalArgumentException and nothing gets attached.
         */
        if(targetView == null) {
            throw new IllegalArgumentException("Target view must not be null");
        }
        GestureTouchListener touchListener = new GestureTouchListener();
        touchListener.state = 0;
        /**
         * The swipe listener wraps the touch listener and is fed by the GestureDetector, while the
         * ScaleGestureDetector calls the touch listener directly.
         */
        SwipeGestureListener swipeGestureListener = new SwipeGestureListener(touchListener);
        /**
         * Scale 1.0, state 0, animating false and fresh points give every bound card an unzoomed
         * start.
         */
        touchListener.scale = 1.0F;
        touchListener.startPoint = new PointF();
        touchListener.currentPoint = new PointF();
        touchListener.targetPosition = new Point();
        touchListener.animating = false;
        touchListener.endAction = new i_2(16, touchListener);
        touchListener.controller = appController;
        touchListener.targetView = targetView;
        touchListener.config = config;
        touchListener.interpolator = new AccelerateDecelerateInterpolator();
        touchListener.scaleDetector = new ScaleGestureDetector(targetView.getContext(), touchListener);
        touchListener.gestureDetector = new GestureDetector(targetView.getContext(), swipeGestureListener);
        /**
         * Attaching the listener last means every field it reads is already set when the first
         * touch arrives.
         */
        targetView.setOnTouchListener(touchListener);
