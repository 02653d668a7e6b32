package neo.sdk;

/**
 * Plain record of an ad unit's id, price, name, source channel and type, with a readable string
 * form for logging.
 */
public final class AdProduct {
    public String unitId;
    public String price;
    public String name;
    public String sourceChannel;
    public String adType;

    public final String getUnitId() {
        return this.unitId;
    }

    @Override
    public final String toString() {
        // Every field but adType is printed inside single quotes.
        return "AdProduct{unitId='" + this.unitId + "', price='" + this.price + "', name='" + this.name + "', sourceChannel='" + this.sourceChannel + "', adType=" + this.adType + '}';
    }
}
