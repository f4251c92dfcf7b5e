/*
 * Synchronizes the device's local database with the server and uploads citation images.
 * uploadAllLocalDataToServer builds a request and passes it to sendABulkOfCitationAndSync, which
 * posts it. When the asynchronous reply succeeds, a new SynchronizeController's syncDeviceData
 * overwrites the local reference tables and records the sync through
 * registerSynchronizeProcessInSystem. Back in the callback, citations older than thirty days may
 * be purged, and then sendTheCitationImagesInBulk runs. The DAO fields are static, so every
 * construction reassigns them and all instances share the most recent ones. Failures are shown as
 * toasts and, when the context is the main activity, the content menu fragment is shown again.
 */
package prileto.com.traffic_citation.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

import prileto.com.traffic_citation.R;
import prileto.com.traffic_citation.T4SSMainActivity;
import prileto.com.traffic_citation.bean.ApiRequest;
import prileto.com.traffic_citation.bean.ApiResponse;
import prileto.com.traffic_citation.bean.AppBean;
import prileto.com.traffic_citation.bean.Citation;
import prileto.com.traffic_citation.bean.DeviceData;
import prileto.com.traffic_citation.bean.ImagesCitationInfo;
import prileto.com.traffic_citation.bean.SyncResponse;
import prileto.com.traffic_citation.bean.SynchronizeProcess;
import prileto.com.traffic_citation.bean.UserInfo;
import prileto.com.traffic_citation.database.BusinessConfigurationDAO;
import prileto.com.traffic_citation.database.CitationTypeDAO;
import prileto.com.traffic_citation.database.CitationsInfoDAO;
import prileto.com.traffic_citation.database.CitationsRelationShipViolationsDAO;
import prileto.com.traffic_citation.database.DeviceInfoDAO;
import prileto.com.traffic_citation.database.HomeOrBusinessDAO;
import prileto.com.traffic_citation.database.ImagesCitationDAO;
import prileto.com.traffic_citation.database.SequenceTransactionDAO;
import prileto.com.traffic_citation.database.StoreInfoDAO;
import prileto.com.traffic_citation.database.StoreLocationsDAO;
import prileto.com.traffic_citation.database.SynchronizeProcessDAO;
import prileto.com.traffic_citation.database.TrafficDAO;
import prileto.com.traffic_citation.database.UserInfoDAO;
import prileto.com.traffic_citation.database.VehicleDAO;
import prileto.com.traffic_citation.database.VehicleTypeDAO;
import prileto.com.traffic_citation.database.ViolationsDAO;
import prileto.com.traffic_citation.database.ViolatorsDAO;
import prileto.com.traffic_citation.fragment.ContentMenuFragment;
import prileto.com.traffic_citation.global.APPEnvironment;
import prileto.com.traffic_citation.global.T4SSGlobalValues;
import prileto.com.traffic_citation.listener.OnApiServiceResponse;
import prileto.com.traffic_citation.util.JsonUtil;
import prileto.com.traffic_citation.util.MyUtil;

public class SynchronizeController
{
	/**
	 * Used for DAO lookup, network calls, string resources and toasts; the error paths check
	 * whether it is the main activity before changing fragments.
	 */
	private        Context                         context;
	/**
	 * The DAO fields are static, so they are shared by every instance and overwritten by each
	 * constructor call.
	 */
	private static UserInfoDAO                     userInfoDAO;
	private static DeviceInfoDAO                   deviceInfoDAO;
	private static StoreInfoDAO                    storeInfoDAO;
	private static ViolationsDAO                   violationsDAO;
	private static CitationTypeDAO                 citationTypeDAO;
	private static VehicleDAO                      vehicleDAO;
	private static HomeOrBusinessDAO               homeOrBusinessDAO;
	private static ViolatorsDAO                    violatorsDAO;
	private static BusinessConfigurationDAO        businessConfigurationDAO;
	private static SequenceTransactionDAO          sequenceTransactionDAO;
	private static CitationsInfoDAO                citationsInfoDAO;
	private static CitationsRelationShipViolationsDAO        citationsRelationShipViolationsDAO;
	private static StoreLocationsDAO               storeLocationsDAO;
	private static TrafficDAO                      trafficDAO;
	private static SynchronizeProcessDAO           synchronizeProcessDAO;
	private static ImagesCitationDAO               imagesCitationDAO;
	private static VehicleTypeDAO            	   vehicleTypeDAO;
	
	private static final String TAG = T4SSGlobalValues.TRACE_ID;
	
	/**
	 * Fetches each DAO from its getInstance/getIntance factory using the given context; the
	 * success callback below builds a fresh controller, which reassigns these shared static
	 * fields.
	 */
	public SynchronizeController(Context context)
	{
	    
		this.context = context;
		userInfoDAO = UserInfoDAO.getIntance(context);
		deviceInfoDAO = DeviceInfoDAO.getInstance(context);
		storeInfoDAO = StoreInfoDAO.getIntance(context);
		violationsDAO = ViolationsDAO.getIntance(context);
		citationTypeDAO = CitationTypeDAO.getInstance(context);
		vehicleDAO = VehicleDAO.getIntance(context);
		homeOrBusinessDAO = HomeOrBusinessDAO.getIntance(context);
		violatorsDAO = ViolatorsDAO.getIntance(context);
		businessConfigurationDAO = BusinessConfigurationDAO.getIntance(context);
		sequenceTransactionDAO = SequenceTransactionDAO.getInstance(context);
		citationsInfoDAO = CitationsInfoDAO.getInstance(context);
		citationsRelationShipViolationsDAO = CitationsRelationShipViolationsDAO.getInstance(context);
		storeLocationsDAO = StoreLocationsDAO.getIntance(context);
		trafficDAO = TrafficDAO.getInstance(context);
		synchronizeProcessDAO = SynchronizeProcessDAO .getInstance(context);
		vehicleTypeDAO = VehicleTypeDAO.getInstance(context);
		
	}

	/**
	 * Method will sync all the information retrieve form the server with the local DB in the device
	 * @param deviceData
	 */
	public void syncDeviceData(DeviceData deviceData)
	{
	    
		// With null data nothing is written and only an error is logged.
		if(deviceData != null)
		{  
			// Each table is filled from its part of the server reply; the store info and
			// violations both come from the same store configuration object.
			deviceInfoDAO.fillDeviceInfoTable(deviceData.getDevicePrimaryInfo());
			storeInfoDAO.fillStoreInfoTable(deviceData.getStoreConfiguration().getStorePrimaryInfo());
			violationsDAO.fillViolationsInfoTable(deviceData.getStoreConfiguration().getViolations());
			citationTypeDAO.fillCitationTypeTable(deviceData.getCitationTypeList());
			storeLocationsDAO.fillStoreLocationsTable(deviceData.getStoreLocationsList());
			businessConfigurationDAO.fillBusinessConfigurationTable(deviceData.getBusinessConfigurationList());
			vehicleDAO.saveVehiclesInCitation(deviceData.getVehicleList());
			homeOrBusinessDAO.saveHomeOrBusinessInCitation(deviceData.getHomeOrBusinessList());
			violatorsDAO.saveViolatorInCitation(deviceData.getViolatorList());
			vehicleTypeDAO.fillVehicleTypes(deviceData.getVehicleTypeList());
			// Runs after every table is filled; any exception inside it is caught and logged, so
			// the table writes above are kept either way.
			registerSynchronizeProcessInSystem(deviceData);
		}
		else
		{
			Log.e(TAG, "No device data available for this device");
		}
	}
	
	/**
	 * Method will send the given request to the server to synchronize the device.
	 * On success the local data will be synchronized and the images bulk upload procedure will be called
	 * @param apiRequest
	 * @param context
	 * @param url
	 * @param imagesCitationInfo
	 */
	public void sendABulkOfCitationAndSync(ApiRequest apiRequest, final Context context ,String url, final List<ImagesCitationInfo> imagesCitationInfo)
	{	  
          
        citationsInfoDAO.getAllCitationsSystem(context);
		// A null request sends nothing, so neither the table sync nor the image upload runs.
		if(apiRequest != null)
		{
			// The request is serialized once and logged in full at debug level before being
			// posted.
			JSONObject jsonApiRequest = JsonUtil.getJSONFromEntity(apiRequest, context);
		    Log.d(TAG, jsonApiRequest.toString());
        	
	        OnApiServiceResponse apiServiceResponse = new OnApiServiceResponse()
	        {
	            @Override
	            public void onSuccess(List<AppBean> list)
	            {
	                Log.i(TAG, "REspondio el servicio");
	                // The first bean in the parsed list is taken as the sync reply; the response
	                // type passed to the post call below makes it a SyncResponse.
	                SyncResponse syncResponse = (SyncResponse) list.get(0);
	                // A new controller, rather than this one, writes the tables, using the DAO
	                // singletons obtained from the same context.
	                new SynchronizeController(context).syncDeviceData(syncResponse.getDeviceData());
	                
	                Log.i(TAG, context.getString(R.string.device_sync_success));
	                
                    // While the in-citation protection flag is on (the log below treats it as a
                    // citation in progress), neither the purge nor the image upload runs.
                    boolean isInCitationProtectionOn = MyUtil.isTheInCitationProtectionOn(context);
                    if(!isInCitationProtectionOn)
                    {
                        //The below condition will validate if the first saved citation is more than 30 days old
                        // to delete the data.
                        String lastSavedCitationDate = citationsInfoDAO.getFirstSavedCitation();
                        // Stays false unless a stored date parses and is more than thirty days
                        // old, so a missing or badly formatted date never triggers deletion.
                        boolean isTimeToDeleteData = false;
                        // The stored timestamp must match this pattern; otherwise parse throws
                        // ParseException, which is logged and leaves the purge off.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try
                        {
                            // A null or empty result (no saved citation) skips the age check
                            // entirely.
                            if (!StringUtils.isEmpty(lastSavedCitationDate))
                            {
                                java.util.Calendar lastSavedDate = Calendar.getInstance();
                                lastSavedDate.setTime(dateFormat.parse(lastSavedCitationDate));
                                // Example: a first citation saved on some day at 10:00 becomes
                                // eligible at 10:00 thirty days later, and the purge runs on the
                                // first sync after that moment.
                                lastSavedDate.add(Calendar.DATE, 30);
                                Date lastSavedPlusThirtyDays = lastSavedDate.getTime();
                                if(System.currentTimeMillis() > lastSavedPlusThirtyDays.getTime())
                                {
                                    isTimeToDeleteData = true;
                                }
                            }
                        }
                        catch (ParseException exception)
                        {
                            Log.e(TAG,"Error parsing citation date of last saved one ", exception);
                        }
                        
                        // Citations, their traffic rows and their citation-violation links are
                        // deleted together, so no link rows outlive their citations.
                        if(isTimeToDeleteData)
                        {
                            citationsInfoDAO.deleteAllCitationsTable();
                            trafficDAO.deleteAllValuesFromMobilCitationTrafficTable();
                            citationsRelationShipViolationsDAO.deleteAllCitationsRelationViolation();
                        }
                        
                        // The image upload runs whether or not the purge happened; when called
                        // from uploadAllLocalDataToServer the list passed on is null.
                        SynchronizeController.this.sendTheCitationImagesInBulk(imagesCitationInfo);                                    
                    }
                    else
                    {
                        Log.i(TAG, "No se corre el borrado de la tabla de citaciones por que existe una citacion en curso" );
                    }
	            }
	            
	            @Override
	            public void onError(String errorMessage)
	            {
	                // Shows the error text as a toast, then returns to the content menu only when
	                // the context is the main activity.
	                MyUtil.showAShortToast(context, errorMessage);
	                if(context instanceof T4SSMainActivity)
	                {
	                    ((T4SSMainActivity) context).runMyFragment(new ContentMenuFragment(), null);
	                }
	            }
	            
	            @Override
	            public void inProgress()
	            {
	            }
	        };
	        
	        // The anonymous TypeToken subclass keeps the generic type ApiResponse<SyncResponse>
	        // for Gson, which a plain class literal would lose.
	        Type responseObjType = new TypeToken<ApiResponse<SyncResponse>>() { }.getType();
	        // Posts without a progress dialog; the result arrives later through the callbacks
	        // above, so this method returns before any syncing happens.
	        MyUtil.postApiCallNonProgressDialog(context, APPEnvironment.createURL(url), jsonApiRequest, apiServiceResponse, responseObjType, null);
		}
		else
		{
		    Log.i(TAG, "No citations were found to synchronize");
		}
	}
	
	/**
	 * Method will send in Bulk the given Citation Images to the server.
	 * @param imagesCitationInfo
	 */
	private void sendTheCitationImagesInBulk(List<ImagesCitationInfo> imagesCitationInfo)
	{
	    // Success shows the sync-success toast; errors go back to the content menu on the main
	    // activity and show a generic error toast.
	    OnApiServiceResponse apiServiceResponse = new OnApiServiceResponse()
        {
            @Override
            public void onSuccess(List<AppBean> list)
            {
                MyUtil.showAShortToast(context, context.getString(R.string.device_sync_success));
            }
            
            @Override
            public void onError(String errorMessage)
            {
                if(context instanceof T4SSMainActivity)
                {
                    ((T4SSMainActivity)context).runMyFragment(new ContentMenuFragment(), null);
                }
                MyUtil.showAShortToast(context, context.getString(R.string.simple_exception_message));
            }
            
            @Override
            public void inProgress()
            {
            }
        };
	    
        
	    // The endpoint is given as a path relative to the environment's base URL; the helper
	    // performs the upload and calls back here.
	    MyUtil.sendImagesBulkToTheServer(context,"Citation/uploadCitationImagesInBulk",imagesCitationInfo,apiServiceResponse);
	}
	
	/**
	 * Method send images of the citation to the server. The sending is done by citation.
	 * @param citation
	 * @param internalServiceResponse
	 */
	private void sendAnImageToTheServer(final Citation citation, final OnApiServiceResponse internalServiceResponse)
	{
	    // With no network, or a citation without evidence images, it reports success right away so
	    // callers go on without waiting.
	    boolean isInternetAvailable = MyUtil.isNetworkAvailable(context);
	    if(isInternetAvailable && !citation.getSceneEvidences().isEmpty())
	    {
    	    try
            {
    	        // Signals the start before any files are prepared, so the caller can show progress
    	        // while images are decoded.
    	        internalServiceResponse.inProgress();
    	        
                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams parameters;
                parameters = new RequestParams();
                parameters.put("citation_number", citation.getCitationNumber());
                parameters.put("number_of_images", citation.getSceneEvidences().size());
                
                int count = 0;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 8 decodes each image at one eighth of its width and height; for
                // example, a 4000x3000 photo becomes 500x375, cutting the upload size.
                options.inSampleSize = 8;
                for(ImagesCitationInfo img: citation.getSceneEvidences())
                {
                    // Keys are numbered from 0 in list order; for citation number N with three
                    // images the parts are citation_image_N_0 to citation_image_N_2, and
                    // number_of_images is 3.
                    String key = "citation_image_" + citation.getCitationNumber() +"_"+ count;
                    String photoName = "citation_image_" + citation.getCitationNumber() +"_"+ count + ".jpg";      
                    Bitmap evidenceImage = BitmapFactory.decodeFile(img.getImagePath(),options);
                    parameters.put(key, MyUtil.getAFileFromBitmap(context, photoName, evidenceImage));   
                    count ++;
                }      
                client.post(APPEnvironment.createURL("Citation/uploadCitationImages"), parameters, new JsonHttpResponseHandler()
                {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
                    {
                        Type typeUpload = new TypeToken<ApiResponse<AppBean>>(){}.getType();
                        ApiResponse<AppBean> apiResponse = (ApiResponse<AppBean>) JsonUtil.getEntityFromJSON(response, typeUpload);
                        
                        // Only the configured success code counts; any other code stores the
                        // citation's images locally and passes the server message to onError.
                        if(apiResponse.getPriletoResponse().getCode() == T4SSGlobalValues.SUCCESSFUL_API_RESPONSE_CODE)
                        {
			                Log.i(TAG, "Envio de la fotos con exito code: " + apiResponse.getPriletoResponse().getCode());
                            internalServiceResponse.onSuccess(null);
                        }
                        else
                        {
			                Log.i(TAG, "Error upload imagenes: " +apiResponse.getPriletoResponse().getMessage()); 
                            imagesCitationDAO.saveImagesCitationInSystem(citation, context);
                            internalServiceResponse.onError(apiResponse.getPriletoResponse().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable)
                    {
                        Log.e(TAG, "Error upload imagene se enviara en otro momento: " + responseString);
                        // A transport failure passes the HTTP status code as the error text; the
                        // images are not stored locally on this path.
                        internalServiceResponse.onError(statusCode+"");
                    }
                    
                });
            }
            catch (Exception e)
            {
                // Any exception while building the request reports an error, is logged and shows a
                // generic toast.
                internalServiceResponse.onError(e.getMessage());
                Log.e(TAG, "Error loading paremeters service upload images citation", e);
                MyUtil.showAShortToast(context, R.string.simple_exception_message);
            }
	    }
	    else
	    {
	        internalServiceResponse.onSuccess(null);
	    }
	}
	
	/**
	 * Public method to allow upload all the citation information and images to the server  
	 */
	public void uploadAllLocalDataToServer()
	{
	    // The request is built from local data by the helper; no image list is passed, so the
	    // later bulk upload receives null.
	    ApiRequest apiRequest = MyUtil.buildRequestObjectSynchronizeDevice(context);
        this.sendABulkOfCitationAndSync(apiRequest, context, "Synchronize/synchronizeDevice", null);
	}
	
	
	/**
	 * Method will register the last synchronization information that the user did
	 * @param deviceData
	 */
	private void registerSynchronizeProcessInSystem(DeviceData deviceData)
	{
	    try
        {
            // Keeps a single sync record: the newest existing one only gets its date updated,
            // otherwise a new one is inserted.
            SynchronizeProcess lastSynchronizeProcess = synchronizeProcessDAO.getLastSynchronizeProcess();
            if (lastSynchronizeProcess != null)
            {
                synchronizeProcessDAO.updateLastDateInSynchronizeProcess(lastSynchronizeProcess.getId(), deviceData.getDevicePrimaryInfo().getLastSyncDate());
            }
            else
            {
                SynchronizeProcess synchronizeProcess = new SynchronizeProcess();
    
                // A first record takes the business and user ids from the stored info of the
                // logged-in user, and the store, serial and date from the server reply.
                int userId = MyUtil.getUserIdConnected(context);
                UserInfo userInfo = userInfoDAO.getUserInfoById(userId);
    
                synchronizeProcess.setBusinessId(userInfo.getBusinessId());
                synchronizeProcess.setUserId(userInfo.getUserId());
                synchronizeProcess.setStoreId(deviceData.getStoreConfiguration().getStorePrimaryInfo().getStoreId());
                synchronizeProcess.setDeviceSerial(deviceData.getDevicePrimaryInfo().getSerial());
                synchronizeProcess.setLastSynchronizeDate(deviceData.getDevicePrimaryInfo().getLastSyncDate());
    
                synchronizeProcessDAO.insertOne(synchronizeProcess);
            }
        }
        catch (Exception e){
            // Any failure is only logged, so a missing user or incomplete reply leaves the tables
            // synced but the sync record unchanged.
            Log.e(TAG,"",e);
        }


	}

}
