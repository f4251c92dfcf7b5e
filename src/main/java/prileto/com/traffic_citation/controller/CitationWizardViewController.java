package prileto.com.traffic_citation.controller;

import android.content.Context;

import prileto.com.traffic_citation.activity.MainActivity;
import prileto.com.traffic_citation.bean.AppBean;
import prileto.com.traffic_citation.bean.BusinessOrHouseInfo;
import prileto.com.traffic_citation.database.BusinessConfigurationDAO;
import prileto.com.traffic_citation.database.StoreInfoDAO;
import prileto.com.traffic_citation.listener.OnControllerResponseListener;

/**
 * Controlador para el wizar de las citaciones y avisos
 */
public class CitationWizardViewController extends T4SSViewController<MainActivity> {

    private BusinessConfigurationDAO businessConfigurationDAO;
    private StoreInfoDAO storeInfoDAO;

    public CitationWizardViewController(Context context, OnControllerResponseListener onControllerResponseListener) {
        super(context, onControllerResponseListener);
        businessConfigurationDAO = BusinessConfigurationDAO.getIntance(context);
        storeInfoDAO = StoreInfoDAO.getIntance(context);
    }

    /**
     * Left empty, so the wizard's next and back buttons trigger nothing through this controller.
     */
    @Override
    public void handleNextButton(AppBean object) {

    }

    @Override
    public void handleBackButton(AppBean object) {

    }

    /**
     * Retorna la direccion default en caso de que el asunto se parametrice y en caso contrario retorna null.
     *
     * @return direccion por defecto en configuracion
     */
    public BusinessOrHouseInfo getBusinessOrHouseDefaultInformation(String address) {
        // Stays null when DEFAULT_ADDRESS_SET is "0"; any other value fills the defaults from
        // configuration.
        BusinessOrHouseInfo businessOrHouseInfo = null;

        //Valido si hay que configurar el dato en el request
        if (!"0".equals(businessConfigurationDAO.getConfigurationByConfigName("DEFAULT_ADDRESS_SET").getConfigValue())) {
            businessOrHouseInfo = new BusinessOrHouseInfo();

            // Only the address comes from the caller; every other field is read from
            // configuration.
            businessOrHouseInfo.setAddressBusinessOrHouse(address);

            //Voy llenando cada campo del formulario
            businessOrHouseInfo.setOwnerName(businessConfigurationDAO.getConfigurationByConfigName("DEFAULT_ADDRESS_OWNER_NAME").getConfigValue());

            businessOrHouseInfo.setZipBusinessOrHouse(businessConfigurationDAO.getConfigurationByConfigName("DEFAULT_ADDRESS_ZIP_CODE").getConfigValue());

            businessOrHouseInfo.setCityBusinessOrHouse(businessConfigurationDAO.getConfigurationByConfigName("DEFAULT_ADDRESS_CITY").getConfigValue());

            // DEFAULT_ADDRESS_TYPE must hold an integer, otherwise parseInt throws
            // NumberFormatException out of this method.
            businessOrHouseInfo.setTypeOfProperty(Integer.parseInt(businessConfigurationDAO.getConfigurationByConfigName("DEFAULT_ADDRESS_TYPE").getConfigValue()));

            // A default address starts with no warnings and no penalties.
            businessOrHouseInfo.setWarningCount(0);
            businessOrHouseInfo.setPenaltyCount(0);

            //Se obtiene el store info de la BD
            businessOrHouseInfo.setStoreId(storeInfoDAO.getStoreInfo().getStoreId());
        }

        return businessOrHouseInfo;

    }
}
