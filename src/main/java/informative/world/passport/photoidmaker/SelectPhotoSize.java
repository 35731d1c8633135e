package informative.world.passport.photoidmaker;

/**
 * Lists photo sizes from the "sizes" array and returns the chosen one to CropActivity as the
 * "crop_result" map.
 */
public class SelectPhotoSize extends SelectPaperSize {

	public SelectPhotoSize() {
		sizesKey = "sizes";
		resultKey = "crop_result";
	}
}
