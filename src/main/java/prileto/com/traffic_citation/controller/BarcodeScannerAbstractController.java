package prileto.com.traffic_citation.controller;

import com.rscja.deviceapi.exception.ConfigurationException;

public abstract class BarcodeScannerAbstractController {

    /**
     * Public so other classes can read and change it; the Api15 subclass refuses a new scan while
     * it is TRUE.
     */
    public Boolean isScanning = Boolean.FALSE;

    /**
     * Inicializar los componentes del scanner
     */
    public abstract void initScanner() throws ConfigurationException;

    /**
     * Comenzar a trabajar con el scanner. Lo abre
     */
    public abstract void startScanner();

    /**
     * Lee un codigo de barras
     */
    public abstract void scan();

    /**
     * Apaga el scaner
     */
    public abstract void stopScan();

}
