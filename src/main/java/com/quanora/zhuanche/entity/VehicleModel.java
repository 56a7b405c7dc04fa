/*
 * Describes one vehicle model with public mutable fields and defines value equality over all six
 * fields, with a hashCode that gives equal models equal hashes.
 */
package com.quanora.zhuanche.entity;

public class VehicleModel {
    public long modelId; // 车型ID
    public String modelName;//车型名称
    public String modelPicture;//车型图片
    public String vehicleRemark;//车型备注
    public long companyId; //公司ID
    public long businessId;//业务ID

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VehicleModel that = (VehicleModel) o;

        if (modelId != that.modelId) return false;
        if (companyId != that.companyId) return false;
        if (businessId != that.businessId) return false;
        // Two null strings count as equal; non-null ones are compared with String.equals.
        if (modelName != null ? !modelName.equals(that.modelName) : that.modelName != null)
            return false;
        if (modelPicture != null ? !modelPicture.equals(that.modelPicture) : that.modelPicture != null)
            return false;
        return vehicleRemark != null ? vehicleRemark.equals(that.vehicleRemark) : that.vehicleRemark == null;
    }

    @Override
    public int hashCode() {
        // Each long is folded to an int by xor of its high and low halves, as Long.hashCode does;
        // modelId 4294967301 (high half 1, low half 5) gives 4.
        int result = (int) (modelId ^ (modelId >>> 32));
        result = 31 * result + (modelName != null ? modelName.hashCode() : 0);
        result = 31 * result + (modelPicture != null ? modelPicture.hashCode() : 0);
        result = 31 * result + (vehicleRemark != null ? vehicleRemark.hashCode() : 0);
        result = 31 * result + (int) (companyId ^ (companyId >>> 32));
        result = 31 * result + (int) (businessId ^ (businessId >>> 32));
        // The fields are public, so changing one after putting the object in a hash set changes
        // its hash.
        return result;
    }
}
