package unnamed;

/** mobile_scanner stand-in: how often frames are analysed (NORMAL throttles by the detection timeout). */
public enum DetectionSpeed {
    NO_DUPLICATES,
    NORMAL,
    UNRESTRICTED
}
