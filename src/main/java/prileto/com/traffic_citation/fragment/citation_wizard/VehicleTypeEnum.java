/*
 * Enumerates vehicle categories, each holding a Spanish display label and an English one, readable
 * through the public final fields or the matching getters.
 */
package prileto.com.traffic_citation.fragment.citation_wizard;

public enum VehicleTypeEnum {
	AUTO("Automóviles", "Car"), TRUCK("Camiones", "Trucks"), MOTO("Motoras", "Motor"), BUS("Ómnibus (guaguas)", "Bus"), ATV(
			"Vehículos ATV", "ATV Vehicle"), BOTES("Embarcaciones Marítimas", "Maritime vessel");

	public final String label;
	public final String labelEn;

	private VehicleTypeEnum(final String label, final String labelEn) {
		this.label = label;
		this.labelEn = labelEn;
	}

	public String getLabel() {
		return label;
	}

	public String getLabelEn() {
		return labelEn;
	}
}
