package com.amap.api.col.driver;

/**
 * The body of a vehicle data POST.
 */
class VehicleInfoPost {
	final VehicleInfoUpload upload;

	VehicleInfoPost(VehicleInfoUpload upload) {
		this.upload = upload;
	}

	@Override
	public String toString() {
		return upload.toString();
	}
}
