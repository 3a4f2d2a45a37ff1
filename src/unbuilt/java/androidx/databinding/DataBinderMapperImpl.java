/*
 * Declares a mapper class that adds no members, inheriting all behavior from
 * MergedDataBinderMapper.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
}
