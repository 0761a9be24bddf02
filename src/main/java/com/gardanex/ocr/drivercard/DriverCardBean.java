/*
 * Holds the text fields read from a vehicle registration document, all kept as Strings, plus the
 * path of the source image. It is a Serializable bean that can be built empty and then filled
 * through setters, or built in one call with every value. Nothing in it validates or converts the
 * values it stores.
 */
package com.gardanex.ocr.drivercard;

import java.io.Serializable;

public class DriverCardBean implements Serializable{

  	/**
	 * 车辆识别代号
	 */
	String Vin;
	/**
	 * 品牌型号
	 */
	String Model;
	/**
	 * 发动机型号
	 */
	String EnginePN;
	/**
	 * 初次登记日期
	 */
	String IssueDate;
	/**
	 * 所有人
	 */
	String Name;
	/**
	 * 号码
	 */
	String CardNo;
	/**
	 * 注册日期
	 */
	String RegisterDate;
	/**
	 * 使用性质
	 */
	String UseCharacte;
	/**
	 * 车辆类型
	 */
	String VehicleType;
	/**
	 * 档案编号
	 */
	String FileNo;
	/**
	 * 核准载客
	 */
	String ApprovedNo;
	/**
	 * 总质量
	 */
	String TotalQuality;
	/**
	 * 整备质量
	 */
	String CurbWeight;
	/**
	 * 核定载质量
	 */
	String ApprovedQuality;
	/**
	 * 外廓尺寸
	 */
	String Size;
	/**
	 * 准牵引总质量
	 */
	String TractQuality;

	/**
	 * Unlike the recognized fields, which are package-private and start with a capital letter, the
	 * image path is private, lowercase and reachable only through its accessors.
	 */
	private String imgPath;

  	/**
  	 * Leaves every field null until a setter assigns it.
  	 */
  	public DriverCardBean() {
		super();
	}

	/**
	 * Takes the values in the same order as the fields are declared, with imgPath last. All
	 * parameters are Strings, so swapping two of them still compiles, and callers must match this
	 * order exactly.
	 */
	public DriverCardBean(String vin, String model, String enginePN,
						  String issueDate, String name, String cardNo, String registerDate,
						  String useCharacte, String vehicleType, String fileNo,
						  String approvedNo, String totalQuality, String curbWeight,
						  String approvedQuality, String size, String tractQuality,
						  String imgPath) {
		super();
		Vin = vin;
		Model = model;
		EnginePN = enginePN;
		IssueDate = issueDate;
		Name = name;
		CardNo = cardNo;
		RegisterDate = registerDate;
		UseCharacte = useCharacte;
		VehicleType = vehicleType;
		FileNo = fileNo;
		ApprovedNo = approvedNo;
		TotalQuality = totalQuality;
		CurbWeight = curbWeight;
		ApprovedQuality = approvedQuality;
		Size = size;
		TractQuality = tractQuality;
		this.imgPath = imgPath;
	}

	/**
	 * Getters return the stored reference as it is, so a field that was never set yields null.
	 * Their names use a lowercase property name, such as getVin for the field Vin.
	 */
	public String getApprovedNo() {
		return ApprovedNo;
	}

	public String getApprovedQuality() {
		return ApprovedQuality;
	}

	public String getCardNo() {
		return CardNo;
	}

	public String getCurbWeight() {
		return CurbWeight;
	}

	public String getEnginePN() {
		return EnginePN;
	}

	public String getFileNo() {
		return FileNo;
	}

	public String getImgPath() {
		return imgPath;
	}

	public String getIssueDate() {
		return IssueDate;
	}

	public String getModel() {
		return Model;
	}

	public String getName() {
		return Name;
	}

	public String getRegisterDate() {
		return RegisterDate;
	}

	public String getSize() {
		return Size;
	}

	public String getTotalQuality() {
		return TotalQuality;
	}

	public String getTractQuality() {
		return TractQuality;
	}

	public String getUseCharacte() {
		return UseCharacte;
	}

	public String getVehicleType() {
		return VehicleType;
	}

	public String getVin() {
		return Vin;
	}

	/**
	 * Setters assign without any check, so null or empty values are kept exactly as given and a
	 * later assignment simply replaces the earlier one.
	 */
	public void setApprovedNo(String approvedNo) {
		ApprovedNo = approvedNo;
	}

	public void setApprovedQuality(String approvedQuality) {
		ApprovedQuality = approvedQuality;
	}

	public void setCardNo(String cardNo) {
		CardNo = cardNo;
	}

	public void setCurbWeight(String curbWeight) {
		CurbWeight = curbWeight;
	}

	public void setEnginePN(String enginePN) {
		EnginePN = enginePN;
	}

	public void setFileNo(String fileNo) {
		FileNo = fileNo;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public void setIssueDate(String issueDate) {
		IssueDate = issueDate;
	}

	public void setModel(String model) {
		Model = model;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setRegisterDate(String registerDate) {
		RegisterDate = registerDate;
	}

	public void setSize(String size) {
		Size = size;
	}

	public void setTotalQuality(String totalQuality) {
		TotalQuality = totalQuality;
	}

	public void setTractQuality(String tractQuality) {
		TractQuality = tractQuality;
	}

	public void setUseCharacte(String useCharacte) {
		UseCharacte = useCharacte;
	}

	public void setVehicleType(String vehicleType) {
		VehicleType = vehicleType;
	}

	public void setVin(String vin) {
		Vin = vin;
	}

	@Override
	public String toString() {
		// Prints every field, including imgPath, with a line break before FileNo so the output
		// spans two lines. An unset field prints as the word null.
		return "DriverCardBean{" +
				"Vin='" + Vin + '\'' +
				", Model='" + Model + '\'' +
				", EnginePN='" + EnginePN + '\'' +
				", IssueDate='" + IssueDate + '\'' +
				", Name='" + Name + '\'' +
				", CardNo='" + CardNo + '\'' +
				", RegisterDate='" + RegisterDate + '\'' +
				", UseCharacte='" + UseCharacte + '\'' +
				", VehicleType='" + VehicleType + '\'' +
				"\n, FileNo='" + FileNo + '\'' +
				", ApprovedNo='" + ApprovedNo + '\'' +
				", TotalQuality='" + TotalQuality + '\'' +
				", CurbWeight='" + CurbWeight + '\'' +
				", ApprovedQuality='" + ApprovedQuality + '\'' +
				", Size='" + Size + '\'' +
				", TractQuality='" + TractQuality + '\'' +
				", imgPath='" + imgPath + '\'' +
				'}';
	}
}
