/*
 * Stand-in helper shared by the ad-request stand-ins (Pangle's AdSlot, its "vf" VfSlot and "ob"
 * TTObSlot): the settings they all take and the builder members they have in common. Each network's
 * own slot adds its other members.
 */
package adstub;

public class AdRequestSlot {
    protected String codeId;
    protected String userData;
    protected int orientation;
    protected int adCount = 1;
    protected float expressWidth;
    protected float expressHeight;
    protected int imageWidth;
    protected int imageHeight;

    public String getCodeId() {
        return codeId;
    }

    /** S is the network's slot, B its builder (so that the chained calls keep the builder's type). */
    public abstract static class Builder<S extends AdRequestSlot, B extends Builder<S, B>> {
        protected final S slot;

        protected Builder(S slot) {
            this.slot = slot;
        }

        protected abstract B self();

        public B setCodeId(String codeId) {
            slot.codeId = codeId;
            return self();
        }

        public B setSupportDeepLink(boolean support) {
            return self();
        }

        public B setExpressViewAcceptedSize(float width, float height) {
            slot.expressWidth = width;
            slot.expressHeight = height;
            return self();
        }

        public B setImageAcceptedSize(int width, int height) {
            slot.imageWidth = width;
            slot.imageHeight = height;
            return self();
        }

        public S build() {
            return slot;
        }
    }
}
