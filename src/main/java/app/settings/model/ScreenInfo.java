/*
 * Immutable value holding a screen height and width plus a height and width ratio. It is compared
 * field by field, hashed from all four fields and printed with all four values.
 */
package app.settings.model;

public final class ScreenInfo {

    public final int screenHeight;

    public final int screenWidth;

    public final int ratioHeight;

    public final int ratioWidth;

    public ScreenInfo(int screenHeight, int screenWidth, int ratioHeight, int ratioWidth) {
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
        this.ratioHeight = ratioHeight;
        this.ratioWidth = ratioWidth;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            // All four fields must match, and height and width are compared separately, so
            // swapping them gives a different value.
            return (obj instanceof ScreenInfo) && this.screenHeight == ((ScreenInfo) obj).screenHeight && this.screenWidth == ((ScreenInfo) obj).screenWidth && this.ratioHeight == ((ScreenInfo) obj).ratioHeight && this.ratioWidth == ((ScreenInfo) obj).ratioWidth;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Chains the four fields with a multiplier of 31. For example, (1920, 1080, 16, 9) gives
        // ((1920*31+1080)*31+16)*31+9 = 58237105.
        return (((((this.screenHeight * 31) + this.screenWidth) * 31) + this.ratioHeight) * 31) + this.ratioWidth;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("ScreenInfo(screenHeight=");
        builder.append(this.screenHeight);
        builder.append(", screenWidth=");
        builder.append(this.screenWidth);
        builder.append(", ratioHeight=");
        builder.append(this.ratioHeight);
        builder.append(", ratioWidth=");
        builder.append(this.ratioWidth);
        builder.append(")");
        return builder.toString();
    }
}
