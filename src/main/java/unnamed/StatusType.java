/*
 * Pairs each status the app can show with a string resource for its text and the numeric event
 * code from Constants. Event codes are what ParcelTrackTask stores through WidgetPrefs.
 * getEventCode turns a constant into its code, and fromEventCode turns a stored code back into a
 * constant.
 */
package unnamed;

public enum StatusType {
  SHIPMENT_ACCEPTED(R.string.statusAccepted, Constants.SHIPMENT_ACCEPTED),
  SORT_FACILITY_ENTERED(R.string.statusSortFacilityEntered, Constants.SORT_FACILITY_ENTERED),
  SORT_FACILITY_DONE(R.string.statusSortFacilityDone, Constants.SORT_FACILITY_DONE),
  MINSK(R.string.statusMinsk, Constants.MINSK),
  CUSTOMS_ENTERED(R.string.statusCustomsEntered, Constants.CUSTOMS_ENTERED),
  CUSTOMS_RECORD(R.string.statusCustomsRecord, Constants.CUSTOMS_RECORD),
  CUSTOMS_RECORD_REASON(R.string.statusCustomsRecordReason, Constants.CUSTOMS_RECORD_REASON),
  CUSTOMS_CLEARED(R.string.statusCustomsCleared, Constants.CUSTOMS_CLEARED),
  CUSTOMS_WAITING_DATA(R.string.statusCustomsWaitingData, Constants.CUSTOMS_WAITING_DATA),
  CUSTOMS_WAITING_DATA_END(R.string.statusCustomsWaitingDataEnd, Constants.CUSTOMS_WAITING_DATA_END),
  POST_OFFICE_SENDED(R.string.statusPostOfficeSended, Constants.POST_OFFICE_SENDED),
  POST_OFFICE_ARRIVED(R.string.statusPostOfficeArrived, Constants.POST_OFFICE_ARRIVED),
  NON_DELIVERED(R.string.statusNonDelivered, Constants.NON_DELIVERED),
  DELIVERED(R.string.statusDelivered, Constants.DELIVERED),
  NOTHING_FOUND(R.string.statusNothingFound, Constants.NOTHING_FOUND),
  NO_CONNECTION(R.string.statusConnectionProblem, Constants.NO_CONNECTION),
  REFRESH_PARCEL(R.string.statusRefreshParcel, Constants.REFRESH_PARCEL),
  PASSED_FROM(R.string.statusPassedFrom, Constants.PASSED_FROM),
  TRYING_DELIVERY(R.string.statusTryingDelivery, Constants.TRYING_DELIVERY),
  NOT_SPECIFIED(R.string.statusNotSpecified, Constants.NOT_SPECIFIED),
  PARCEL_DEPARTURED(R.string.statusParcelDeparture, Constants.PARCEL_DEPARTURED),
  /**
   * LOADING is also what fromEventCode returns for a code with no constant, which is what
   * ParcelRepository shows for a parcel that has no statuses stored yet.
   */
  LOADING(R.string.statusLoading, Constants.LOADING),
  LOCAL_PASSED_FROM(R.string.statusLocalPassedFrom, Constants.LOCAL_PASSED_FROM),
  LOCAL_GETTING_INTO(R.string.statusLocalGettingInto, Constants.LOCAL_GETTING_INTO),
  LOCAL_PROCESSING_AREA(R.string.statusLocalProcessingArea, Constants.LOCAL_PROCESSING_AREA),
  /**
   * -1 is not a string resource id, so NO_UPDATE has no text; check for it before resolving
   * getStatusValue().
   */
  NO_UPDATE(-1, Constants.NO_UPDATE);

  /**
   * statusValue is a string resource id for every constant except NO_UPDATE; both fields are set
   * once in the constructor.
   */
  private int statusValue;
  private int eventCode;

  private StatusType(int statusValue, int eventCode) {
    this.statusValue = statusValue;
    this.eventCode = eventCode;
  }

  /**
   * Scans in declaration order, so if two constants shared an event code the one declared first
   * would be returned; reordering constants can change results.
   */
  public static StatusType fromEventCode(int code) {
    // values() returns a fresh copy of the constants on each call, and the scan over them stops at
    // the first match.
    for (StatusType statusType : values()) {
      if (statusType.eventCode == code) {
        return statusType;
      }
    }
    // Unmatched codes map to LOADING, never null.
    return LOADING;
  }

  /**
   * Pass this to getString for the status text, except for NO_UPDATE.
   */
  public int getStatusValue() {
    return this.statusValue;
  }

  /**
   * ParcelTrackTask saves this code for the newest status, and ParcelRepository reads it back
   * through fromEventCode.
   */
  public int getEventCode() {
    return this.eventCode;
  }
}
