package unnamed;

/** mobile_scanner stand-in: the scanner's owner, holding its controller. */
public final class ScannerView {
    public final ScannerController controller;

    public ScannerView(ScannerController controller) {
        this.controller = controller;
    }
}
