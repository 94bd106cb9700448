package app.ad.response;

//BaseResponse를 상속받지 않음.
public interface AdData {

}
