package face;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;

import image.FrameId;
import camera.Frame;

/**
 *  Classe que processa detecção de faces utilizando o serviço de 
 * detecção do google mobile services.
 *
 */
public class FaceDetection2 {

	/**
	 * The MODE_, LANDMARK_ and CLASSIFICATION_ fields are the values the setters below compare
	 * against and hand to the builder.
	 */
	public static int
			MODE_NONE=FaceDetector.FAST_MODE,
			MODE_ACCURATE=FaceDetector.ACCURATE_MODE;

	public static int
			LANDMARK_NONE=FaceDetector.NO_LANDMARKS,
			LANDMARK_ALL=FaceDetector.ALL_LANDMARKS;

	public static int
			CLASSIFICATION_NONE=FaceDetector.NO_CLASSIFICATIONS,
			CLASSIFICATION_ALL=FaceDetector.ALL_CLASSIFICATIONS;

	private FaceDetector detector = null;
	private FaceDetector.Builder detectorBuilder = null;
	private FrameId lastImageId = null;

	private int classificationType=CLASSIFICATION_NONE;
	private int landmarkType = LANDMARK_NONE;
	/**
	 * Passed once to the builder in the constructor; no setter changes it later.
	 */
	private float minFaceSize = 0.15f;
	private int mode = MODE_NONE;


	public FaceDetection2(Context context) {
		detectorBuilder = new FaceDetector.Builder(context);
		detectorBuilder.setMinFaceSize(minFaceSize);
		detectorBuilder.setMode(mode);
		detectorBuilder.setLandmarkType(landmarkType);
		detectorBuilder.setClassificationType(classificationType);
	}

	private void createDetector() {
		detector = detectorBuilder.build();
	}

	private void releaseDetector() {
		if (detector != null) {
			detector.release();
			detector = null;
		}
	}

	public SparseArray<Face> detectFaces(Frame frame) {
		// A null or different frame id releases the detector, so a new one is built for each
		// distinct image; equal ids in a row reuse it.
		if (!frame.getId().equals(lastImageId)) { // se mudar a imagem, destroi o detector para depois nova criacao
			this.releaseDetector();
        }
		// Also reached after reset() or a setter, so the builder's latest settings only apply
		// here.
		if (detector == null) {
			createDetector();
			lastImageId = frame.getId();
		}
		return detector.detect(frame.getVisionFrame());
	}

	public boolean isOperational() {
		// May build a detector without a frame, leaving lastImageId untouched; the next
		// detectFaces then releases it unless the ids match.
		if (detector == null) { createDetector(); }
		return detector.isOperational();
	}

	public void reset() {
		releaseDetector();
        lastImageId = null;
    }

	// Changes below take effect when the detector is next created

	/*
	 * Define o tipo de classificação (CLASSIFICATION_...)
	 */
	public void setClassificationType(int classificationType) {
		// Passing the current value keeps the live detector; any other value releases it.
		if (classificationType != this.classificationType) {
			reset();
			detectorBuilder.setClassificationType(classificationType);
			this.classificationType = classificationType;
		}
	}
	
	/*
	 * Detecção das âncoras (LANDMARK_...)
	 */
	public void setLandmarkType(int landmarkType) {
		if (landmarkType != this.landmarkType) {
			reset();
			detectorBuilder.setLandmarkType(landmarkType);
			this.landmarkType = landmarkType;
		}
	}
	
	/*
	 * Permite definir qual o modo o detector irá funcionar (MODE...)
	 */
	public void setMode(int mode) {
		if (mode != this.mode) {
			reset();
			detectorBuilder.setMode(mode);
			this.mode = mode;
		}
	}
	
	/*
	 * Permite ao detector o modo de habilitar rastreamento (ou seguimento) da face (tracking)
	 */
	public void setTrackingEnabled(boolean tracking) {
		// Releases the detector on every call, even when tracking already has the requested value.
		reset();
		detectorBuilder.setTrackingEnabled(tracking);
	}
}
