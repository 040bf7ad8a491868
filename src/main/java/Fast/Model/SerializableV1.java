/*
 * Declares no fields, only its own fixed serialVersionUID.
 */
package Fast.Model;

import java.io.Serializable;

/**
 * 可序列化实体的基类，子类可经Intent传递
 */
public class SerializableV1 implements Serializable {
	private static final long serialVersionUID = 1L;
}
