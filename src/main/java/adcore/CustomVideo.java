package adcore;

/** A feed ad's video that the app plays itself and reports on to the network. */
public abstract class CustomVideo {
    public String getVideoUrl() {
        return null;
    }

    public void reportVideoAutoStart() {
    }

    public void reportVideoPause(long current) {
    }

    public void reportVideoContinue(long current) {
    }

    public void reportVideoFinish() {
    }

    public void reportVideoBreak(long current) {
    }

    public void reportVideoStartError(int errorCode, int extraCode) {
    }

    public void reportVideoError(long current, int errorCode, int extraCode) {
    }
}
