/*
 * Holds one plate-recognition result (character bytes, a state code and a time value rt) and turns
 * a JSON string of vehicle-licence fields into readable text. toJson reads nineteen known keys
 * from the given JSON, leaves any missing key as null, and writes each field as a "label：value"
 * line joined by CRLF, ending with the rt time.
 */
package com.dordatro.vehicle.vo;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleInfo2 {

	/**
	 * The array is stored and returned as the same reference, with no copy.
	 */
	private byte[] charInfo;//车牌字符信息
	private int recognState;//识别状态
	/**
	 * Stays 0 until setRt is called, so toJson prints "Time(ms)：0" in that case.
	 */
	private long rt = 0;
		
    /**
     * 得到车辆证件信息
     */
    public byte[] getCharInfo()
    {
        return charInfo;
    }
    
    /**
     * 得到识别时间
     */
    public long getRt(){
        
    	return rt;
    }
    
    /**
     * 得到牌照识别状态
     */
    public int getYMRecognState()
    {
        return recognState;
    }

    /**
     * 设置车辆证件信息
     */
    public void setCharInfo(final byte[] charInfo)
    {
        this.charInfo = charInfo;
    }

    /**
     * 设置牌照识别状态
     */
    public void setRecognState(final int recognState)
    {
        this.recognState = recognState;
    }
    
    /**
     * 设置识别时间
     */
    public void setRt(final long result)
    {
        rt = result;
    }
    
    
    /**
     * Produces plain CRLF-separated text, not JSON; the argument is the JSON to read.
     */
    public String toJson(String jsonStr) {

		StringBuffer sb = new StringBuffer("");
		String Name = null;					//姓名
		String CardNo = null;				//证件号
		String Address = null;				//住址	
		String IssueDate = null;			//签发年月	
		String vehicleType = null;			//车辆类型	
		String useCharacte = null;			//使用性质	
		String Model = null;				//型号		
		String Vin = null;					//车辆识别代码		
		String enginePN = null;				//发动机号		
		String registerDate = null;			//注册日期		
		String fileNo = null;				//档案编号	
		String approvedNo = null;			//核定载人数	
		String totalQuality = null;			//总质量		
		String curbWeight = null;			//整备质量		
		String approvedQuality = null;		//核定载质量	
		String Size = null;					//外廓尺寸	
		String tractQuality = null;			//准牵引总质量	
		String Note = null;					//	备注	
		String Record = null;				//	记录
		
		// All reads come before any append, so a JSONException from parsing or reading leaves sb
		// empty and the method returns "".
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			// has() checks the parsed key set, so an absent key leaves its field null even when
			// its word appears as text inside some other value.
			if(jsonObj.has("Name"))						//姓名									
				Name = jsonObj.getString("Name");							
			if(jsonObj.has("CardNo"))						//证件号								
				CardNo = jsonObj.getString("CardNo");					
			if(jsonObj.has("Address"))						//住址								
				Address = jsonObj.getString("Address");						
			if(jsonObj.has("IssueDate"))					//签发年月									
				IssueDate = jsonObj.getString("IssueDate");					
			if(jsonObj.has("VehicleType"))					//车辆类型									
				vehicleType = jsonObj.getString("VehicleType");								
			if(jsonObj.has("UseCharacte"))					//使用性质									
				useCharacte = jsonObj.getString("UseCharacte");					
			if(jsonObj.has("Model"))						//型号												
				Model = jsonObj.getString("Model");								
			if(jsonObj.has("Vin"))							//车辆识别代号                           
			    Vin = jsonObj.getString("Vin");
			if(jsonObj.has("EnginePN"))					//发动机号
				enginePN = jsonObj.getString("EnginePN");
			if(jsonObj.has("RegisterDate"))				//注册日期									
				registerDate = jsonObj.getString("RegisterDate");							
			if(jsonObj.has("FileNo"))						//档案编号								
				fileNo = jsonObj.getString("FileNo");						
			if(jsonObj.has("ApprovedNo"))					//核定载人数									
				approvedNo = jsonObj.getString("ApprovedNo");					
			if(jsonObj.has("TotalQuality"))				//总质量									
				totalQuality = jsonObj.getString("TotalQuality");							
			if(jsonObj.has("CurbWeight"))					//整备质量									
				curbWeight = jsonObj.getString("CurbWeight");					
			if(jsonObj.has("ApprovedQuality"))				//核定载质量									
				approvedQuality = jsonObj.getString("ApprovedQuality");								
			if(jsonObj.has("Size"))						//外廓尺寸                              
			    Size = jsonObj.getString("Size");
			if(jsonObj.has("TractQuality"))				//准牵引总质量
				tractQuality = jsonObj.getString("TractQuality");
			if(jsonObj.has("Note"))						//备注										
				Note = jsonObj.getString("Note");							
			if(jsonObj.has("Record"))						//记录								
				Record = jsonObj.getString("Record");		
			
				// For input {"Name":"A"} the output begins "Name：A\r\nCardNo：null" and ends with
				// "\r\nTime(ms)：" plus rt; some labels differ from the JSON keys, such as "model"
				// for "Model" and "vehicleType" for "VehicleType".
				sb.append("Name："+Name);                        
				sb.append("\r\nCardNo："+CardNo);                    
				sb.append("\r\nAddress："+Address);                   
				sb.append("\r\nIssueDate："+IssueDate);                 
				sb.append("\r\nvehicleType："+vehicleType);              
				sb.append("\r\nuseCharacte："+useCharacte);               
				sb.append("\r\nmodel："+Model);         
				sb.append("\r\nvin："+Vin);         
				sb.append("\r\nenginePN："+enginePN);   
				sb.append("\r\nregisterDate："+registerDate);           
				sb.append("\r\nFileNo："+fileNo);              
				sb.append("\r\nApprovedNo ："+approvedNo);         
				sb.append("\r\nTotalQuality："+totalQuality);       
				sb.append("\r\nCurbWeight："+curbWeight);             
				sb.append("\r\nApprovedQuality："+approvedQuality);        
				sb.append("\r\nSize："+Size);
				sb.append("\r\nTractQuality："+tractQuality);	
				sb.append("\r\nNote："+Note);                 
				sb.append("\r\nRecord："+Record);               
				sb.append("\r\nTime(ms)："+rt);
            
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
}
