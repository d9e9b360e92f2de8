/*
 * Parses JSON into the class given at construction and casts the result to BaseResponse, so that
 * class must extend BaseResponse.
 */
package serverfault;

import br.com.bb.android.util.parser.BaseJsonParser;

public class DynamicParser extends BaseJsonParser<BaseResponse> {

    private Class<?> targetClass;

    public DynamicParser( Class<?> targetClass ) {
        this.targetClass = targetClass;
    }

    @Override
    public BaseResponse parse( String value ) {
        return (BaseResponse) OBJECT_MAPPER.readValue( value, targetClass );
    }

}
