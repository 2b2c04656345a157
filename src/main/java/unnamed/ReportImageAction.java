/*
 * Forwards the report command to the ImageViewer it was built with, which does the reporting.
 */
package unnamed;

/** ImageViewer's bad-media report command (packet 122). */
final class ReportImageAction implements BoardListener {
    private final ImageViewer owner;

    ReportImageAction(ImageViewer owner) {
        this.owner = owner;
    }

    public void invoke() {
        this.owner.report();
    }
}
