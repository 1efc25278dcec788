package dr.techbrotherz.womensafety.besafe.nearby.location;

/**
 * One place of a Places search: its name, its reference for the details request, its coordinates
 * as strings, and its distance from the user as shown ("1.23 KM").
 */
public class DetailInfoPOJO {
	private String name;
	private String reference;
	private String lattitude;
	private String longitude;
	private String distanceinKM;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public String getLattitude() {
		return lattitude;
	}

	public void setLattitude(String lattitude) {
		this.lattitude = lattitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getDistanceinKM() {
		return distanceinKM;
	}

	public void setDistanceinKM(String distanceinKM) {
		this.distanceinKM = distanceinKM;
	}

}
