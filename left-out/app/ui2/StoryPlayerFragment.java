// Left out of src/main/java/app/ui2/StoryPlayerFragment.java: an override of a minified Fragment
// method that only sets the library's internal "called" flag (what the superclass does itself).
    @Override
    public final void c0() {
        // Does nothing but set c0 to true. The superclass version is not called.
        c0 = true;
    }

