/*
 * Error codes for the TMAS API: 0 means no error and every failure is negative. The hundreds or
 * thousands part of a code shows its area: -1xx for common API errors, then -100x, -200x, -400x
 * and -500x for the later groups. TMASDefine extends this class, so the codes can be reached
 * through either name.
 */
package com.dalvilia.tmas.common;

public class TMASError {

	//API 공통 에러값 100단위
	public static final int TMAS_ERR_NONE                       = 0;
	public static final int TMAS_ERR_CONTEXT                    = -101;	// context 값이 유효하지 않을 때의 에러값
	public static final int TMAS_ERR_OS_VER                     = -102;
	public static final int TMAS_ERR_SERVERURL                  = -103;
	public static final int TMAS_ERR_NETWORK                    = -104;
	public static final int TMAS_ERR_INIT						= -105;
	public static final int TMAS_ERR_SERVER                     = -106;
	public static final int TMAS_ERR_TIMEOUT					= -107;
	public static final int TMAS_ERR_ADMIN_CHECK				= -108;
	public static final int TMAS_ERR_SERVER_DEVICE_TIME			= -109;
	
	//Init 에러값 1000번대
	public static final int TMAS_INIT_ERR_NO_APP				= -1002;
	public static final int TMAS_INIT_ERR_NO_POLICY				= -1004;

	//CA 에러값 2000번대
	public static final int TMAS_CA_ERR_READAPK					= -2001;
	public static final int TMAS_CA_ERR_APP						= -2002;
	public static final int TMAS_CA_ERR_NO_APP					= -2003;
	
	//RA 에러값 4000
	public static final int TMAS_RA_ERR_APPINFO					= -4001;
	public static final int TMAS_RA_ERR_APPFILE					= -4002;
	public static final int TMAS_RA_ERR_CREATEHASH				= -4003;

	
	//GP(Group Policy) 에러값 5000
	public static final int TMAS_GP_ERR_PARAM					= -5001;
	public static final int TMAS_GP_ERR_DB						= -5002;
}
