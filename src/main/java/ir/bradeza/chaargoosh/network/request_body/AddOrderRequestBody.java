package ir.bradeza.chaargoosh.network.request_body;

/**
 * Request body ordering a product, with the phone number to reach the buyer.
 */
public class AddOrderRequestBody extends SecureRequestBody {
    private Integer productId;
    private String phoneNumber;

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
