package unnamed;

/** CameraX stand-in: ImageAnalysis.Analyzer ({@code processImage} is analyze). */
public interface FrameAnalyzer {
    void processImage(CameraFrame frame);
}
